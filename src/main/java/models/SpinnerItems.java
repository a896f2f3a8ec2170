package models;

/**
 * Item type of the document-type list in the KYC screen. Nothing reads its items, so it has no
 * members.
 */
public class SpinnerItems {
}
