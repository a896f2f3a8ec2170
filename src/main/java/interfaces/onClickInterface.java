package interfaces;

/**
 * Callback that passes a click state to its implementer as an int.
 */
public interface onClickInterface {

    void setClick(int isclicked);
}
