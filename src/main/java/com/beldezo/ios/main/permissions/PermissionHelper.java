/*
 * An empty package-private class with no members.
 */
package com.beldezo.ios.main.permissions;

class PermissionHelper {
}
