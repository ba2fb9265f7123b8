// A small replacement for the Matisse picker library (com.zhihu.matisse), written from its callers.
package com.zhihu.matisse.internal.entity;

/**
 * Why a Filter rejects an item; the callers' filters reject none (they answer null).
 */
public class IncapableCause {
}
