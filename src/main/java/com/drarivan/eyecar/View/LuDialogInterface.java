/*
 * Callback a dialog uses to report which index the user clicked.
 */
package com.drarivan.eyecar.View;

//dialog回调
public interface LuDialogInterface {
    public void didClickedIndex(int index);
}
