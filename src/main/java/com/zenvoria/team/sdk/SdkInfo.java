/*
 * Declares an empty final class with no members.
 */
package com.zenvoria.team.sdk;

public final class SdkInfo {
}
