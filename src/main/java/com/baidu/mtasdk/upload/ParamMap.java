/*
 * A string-keyed HashMap that holds request header values.
 */
package com.baidu.mtasdk.upload;

import java.util.HashMap;

public final class ParamMap extends HashMap<String, Object> {
}
