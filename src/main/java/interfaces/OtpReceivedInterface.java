package interfaces;

/**
 * Callbacks for an OTP wait: either the code arrives or the time runs out.
 */
public interface OtpReceivedInterface {

    void onOtpReceived(String otp);
    void onOtpTimeout();
}
