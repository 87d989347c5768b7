/*
 * A package reply that has only the inherited common elements and no content of its own,
 * parameterized with Void.
 */
package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class QpkgResultResponse extends QpkgResponse<Void> {
}
