/*
 * Stand-in for the maker's licence check, which no registry serves. It always refuses, so the
 * security notice always shows; no key, setting or other path passes it.
 */
package com.raldator.security;

public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
