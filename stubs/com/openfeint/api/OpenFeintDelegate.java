// Stand-in for the OpenFeint score and achievement service: session callbacks (none are used).
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
