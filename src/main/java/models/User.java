package models;

/**
 * The whole sign-in reply: status, message and the user's data object. It is parsed with Gson
 * from the stored "user_data" JSON, so the field names are the JSON keys.
 */
public class User {

    private String status;

    private String message;

    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
