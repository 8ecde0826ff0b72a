/*
 * Stand-in for the Bmob SDK's GetListener (see cn.bmob.v3.Bmob): the answer to one request.
 */
package cn.bmob.v3.listener;

public abstract class GetListener<T> {

    public abstract void onSuccess(T object);

    public abstract void onFailure(int code, String msg);
}
