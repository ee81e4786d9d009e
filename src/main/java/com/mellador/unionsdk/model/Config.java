package com.mellador.unionsdk.model;

/**
 * The app's settings for each ad network. A network whose section is null is not started.
 */
public class Config {
    public AppConfig baidu;
    public AppConfig csj;
    public AppConfig gdt;
    public AppConfig inMobi;
    public AppConfig klein;
    public AppConfig ks;
    public AppConfig mtg;
    public AppConfig sigmob;

    /**
     * One network's section. AdTestBase fills all three fields for each network it starts.
     */
    public static class AppConfig {
        public String appId;
        public String appName;
        public String appKey;
    }
}
