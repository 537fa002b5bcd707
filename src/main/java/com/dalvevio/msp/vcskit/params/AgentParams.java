/*
 * Bundles five agent strings into one value whose fields are all fixed in the constructor and only
 * read back through getters, so an instance never changes after it is built.
 */
package com.dalvevio.msp.vcskit.params;

/**
 * The agent the host hands to the recording SDK (account = agent code).
 */
public class AgentParams {
    private final String account;
    private final String name;
    private final String channelId;
    private final String orgId;
    private final String extra;

    /**
     * Takes the values in field order (account, name, channelId, orgId, extra) and checks none of
     * them, so a null or empty string is kept exactly as given.
     */
    public AgentParams(String account, String name, String channelId, String orgId, String extra) {
        this.account = account;
        this.name = name;
        this.channelId = channelId;
        this.orgId = orgId;
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getExtra() {
        return extra;
    }
}
