/*
 * Stand-in for the Bmob SDK's FindListener (see cn.bmob.v3.Bmob): the answer to one request.
 */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String msg);
}
