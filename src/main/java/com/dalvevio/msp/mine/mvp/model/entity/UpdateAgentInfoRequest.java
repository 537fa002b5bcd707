/*
 * Request body for the agent-info update, carrying only a head image path; MinePresenter fills it
 * with the unencoded path returned by the upload.
 */
package com.dalvevio.msp.mine.mvp.model.entity;

public class UpdateAgentInfoRequest {

    private AgentInfoDTO agentInfoDTO;

    public void setAgentInfoDTO(AgentInfoDTO agentInfoDTO) {
        this.agentInfoDTO = agentInfoDTO;
    }

    public static class AgentInfoDTO {

        private String headUrl;

        public AgentInfoDTO(String headUrl) {
            this.headUrl = headUrl;
        }

    }
}
