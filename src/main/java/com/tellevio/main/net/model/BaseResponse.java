/*
 * Empty base type extended by OfferListResponse and TransactionResponse; it adds no fields.
 */
package com.tellevio.main.net.model;

public class BaseResponse {
}
