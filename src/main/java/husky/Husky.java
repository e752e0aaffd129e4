package husky;

/**
 * The service a {@code BaseRequest} is made for; the request takes it and keeps nothing of it.
 */
public interface Husky {
}
