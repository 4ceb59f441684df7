/* Stand-in for the TopOn (AnyThink) ad SDK's ad info, handed to the callbacks. */
package com.anythink.core.api;

public class ATAdInfo {
}
