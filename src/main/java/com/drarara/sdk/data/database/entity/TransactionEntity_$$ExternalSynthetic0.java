/*
 * Declares an empty public class in the entity package, with no fields and no methods.
 */
package com.drarara.sdk.data.database.entity;

public class TransactionEntity_$$ExternalSynthetic0 {
}
