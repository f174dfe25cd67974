package com.lorvetro.model.cartModel;

/**
 * One entry of the cart totals' total_segments. No member is read, so none is mapped; Gson ignores
 * the entry's keys.
 */
public class TotalSegment {
}
