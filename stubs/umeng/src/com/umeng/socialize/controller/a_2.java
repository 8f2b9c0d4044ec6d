package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's factory: one service per descriptor.
 */
public class a_2 {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService a(String descriptor) {
        if (!services.containsKey(descriptor)) {
            services.put(descriptor, new UMSocialService());
        }

        return services.get(descriptor);
    }
}
