/*
 * Body of the version check: status text, message and beta flag.
 */
package com.pelbetix.hook.api.response;

public class VersionResponse {
    public String status;
    public String message;
    public boolean beta;
}
