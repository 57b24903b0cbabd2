/*
 * Empty package-private class with no members.
 */
package com.beldezo.ios.main.ui.view;

class ViewMarker {
}
