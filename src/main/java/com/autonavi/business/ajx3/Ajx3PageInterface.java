/*
 * Lets callers read an ajx page's id and script path.
 */
package com.autonavi.business.ajx3;

/**
 * A page that shows an ajx script page.
 */
public interface Ajx3PageInterface {
    String getAjxPageId();

    String getAjx3Url();
}
