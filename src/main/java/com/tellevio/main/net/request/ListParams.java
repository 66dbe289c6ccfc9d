/*
 * Wraps a ListQuery and a version in the same way as ChannelParams. toParams sends version as
 * given and data as the encoded ListQuery JSON. toJson2 returns null, so only the form path works.
 */
package com.tellevio.main.net.request;

import com.base.utils.EncodeUtils;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class ListParams extends BaseRequest{

    @SerializedName("data")
    private ListQuery data;

    @SerializedName("version")
    private String version;

    public ListParams(ListQuery data, String version) {
        this.data = data;
        this.version = version;
    }


    @Override
    public String toJson2() {
        return null;
    }

    @Override
    public RequestParams toParams() {
        RequestParams params = new RequestParams();
        params.add("version", this.version);
        // data must be non-null; its toString supplies the JSON that gets encoded.
        params.add("data", EncodeUtils.encode(data.toString().getBytes()));
        return params;
    }
}
