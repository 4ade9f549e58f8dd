/*
 * Names the HUD's display modes: plain, progress, error, info and success.
 */
package cn.valnevel.saas.view;

enum KProgressHUDStyle {
    Default,
    Progress,
    Error,
    Info,
    Success
}
