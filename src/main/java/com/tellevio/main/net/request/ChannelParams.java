/*
 * Wraps a ChannelInfo and a version for a form-encoded call. toParams sends version as given and
 * data as the EncodeUtils encoding of the ChannelInfo JSON. toJson2 returns null, so this class is
 * only usable through toParams.
 */
package com.tellevio.main.net.request;

import com.base.utils.EncodeUtils;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class ChannelParams extends BaseRequest{

    @SerializedName("data")
    private ChannelInfo data;

    @SerializedName("version")
    private String version;

    public ChannelParams(ChannelInfo data, String version) {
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
        // data must be non-null here; getBytes uses the platform default charset.
        params.add("data", EncodeUtils.encode(data.toString().getBytes()));
        return params;
    }
}
