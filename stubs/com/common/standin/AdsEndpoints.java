package com.common.standin;

import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's ad-config server (AdsCfgServ, business id "adscfg"). getAdzCfg.do
 * answers with the ad config it was given through setConfig, else the config shipped in
 * src/main/assets/DAUAdsConfig.json, as plain JSON with code "0" (a formal config) the way
 * DAUNetConfig reads it. Each request's decoded parameters are kept in {@link #requests}.
 */
public class AdsEndpoints implements StandInServer.Area {
    static final String ASSET = "src/main/assets/DAUAdsConfig.json";

    private volatile String config;
    /** 收到的配置请求：ENCODE_DATA 解码后的参数，另加明文的 cfgVer */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    public void register(StandInServer server) {
        server.handle("/AdsCfgServ/app/getAdzCfg.do", this::getAdzCfg);
    }

    /** 之后下发的广告配置（AdzConfig 的 JSON），null 表示用包内配置 */
    public AdsEndpoints setConfig(String json) {
        config = json;
        return this;
    }

    private String getAdzCfg(StandInServer.Req req) throws Exception {
        String data = req.decoded("ENCODE_DATA");
        if (data == null) {
            req.status = 400;
            return "missing ENCODE_DATA";
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : data.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        params.put("cfgVer", req.param("cfgVer"));
        requests.add(params);
        String json = config != null ? config : new String(Files.readAllBytes(new File(ASSET).toPath()), StandardCharsets.UTF_8);
        // 客户端的 appId 与配置不同时，它会用应答里的 appId 再请求一次
        return new JSONObject(json).put("code", "0").toString();
    }
}
