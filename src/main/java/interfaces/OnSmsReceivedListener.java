package interfaces;

 /**
  * Package-private, so only types in the interfaces package can see it.
  */
 interface OnSmsReceivedListener {
    /**
     * Callback invoked when sms is received.
     * @param sms received sms message.
     */
    void onSmsReceived(String sms);
}
