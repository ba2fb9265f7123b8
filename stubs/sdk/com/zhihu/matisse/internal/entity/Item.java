// A small replacement for the Matisse picker library (com.zhihu.matisse), written from its callers.
package com.zhihu.matisse.internal.entity;

/**
 * A media item offered to a Filter.
 */
public class Item {
}
