/*
 * Callback that box containers use to pass results to embedded screens.
 */
package com.torvivo.metalapp.activity.base;

import android.content.Intent;

interface ResultCallBack {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
