/*
 * Fixes cg's type parameter to ArrayList<String> and adds no members.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cg;

import java.util.ArrayList;

public final class StringList extends cg<ArrayList<String>> {
}
