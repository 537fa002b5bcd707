/*
 * Holds a single immutable agentNo string for a request.
 */
package com.calvatra.syncit.network.model

class UserIdRequest(val agentNo: String)
