/*
 * Names three HUD backdrop choices: none, clear or black.
 */
package cn.valnevel.saas.view;

enum KProgressHUDMaskType {
    None,
    Clear,
    Black
}
