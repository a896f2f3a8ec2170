package models;

/**
 * Only declared as the element type of unused lists in the invoice tabs.
 */
public class InvoiceNew {
}
