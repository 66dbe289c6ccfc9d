package com.base.utils;

import com.tellevio.main.net.request.ActionRequest;

// 请求签名器类，用于生成请求的签名
public class RequestSigner {

    /**
     * 构建请求的签名
     * @param req 请求对象
     * @return 请求的签名
     */
    public static String buildSignature(ActionRequest req) {
        // Hashes the request JSON with the hashed salt appended.
        return HashUtil.hash(req.toJson2() + HashUtil.hash("YOUR_SIGNING_SALT"));// 计算签名
    }
}
