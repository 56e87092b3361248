/*
 * Stand-in for afinal's HTTP callback (afinal is served by no registry). Called on the UI thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
