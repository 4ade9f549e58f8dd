// Stand-in for material-dialogs' DialogAction (its 0.9 line needs the old support library).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
