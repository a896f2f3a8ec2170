package interfaces;

import models.ContactModel;

/**
 * Callback that hands the chosen ContactModel to its implementer.
 */
public interface onContactSelectAction {

    void onContactClick(ContactModel model);
}
