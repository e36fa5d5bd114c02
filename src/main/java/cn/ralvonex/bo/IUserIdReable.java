package cn.ralvonex.bo;

/**
 * An object that carries a user id.
 */
public interface IUserIdReable {

    int getUserId();
}
