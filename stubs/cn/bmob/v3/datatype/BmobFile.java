/*
 * Stand-in for the Bmob SDK's BmobFile (see cn.bmob.v3.Bmob): a file stored beside a row, given
 * by its name and its address.
 */
package cn.bmob.v3.datatype;

import android.content.Context;

import java.io.Serializable;

public class BmobFile implements Serializable {

    private static final long serialVersionUID = 1L;
    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public String getFileUrl(Context context) {
        return url;
    }
}
