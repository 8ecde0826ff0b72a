/*
 * Stand-in for the Bmob SDK's UpdateListener (see cn.bmob.v3.Bmob): the answer to one request.
 */
package cn.bmob.v3.listener;

public abstract class UpdateListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
