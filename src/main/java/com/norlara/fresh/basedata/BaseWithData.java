/*
 * Subclass of BaseDataNull that adds no members of its own.
 */
package com.norlara.fresh.basedata;

public class BaseWithData extends BaseDataNull {
}
