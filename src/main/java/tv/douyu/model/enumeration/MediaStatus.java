package tv.douyu.model.enumeration;

/**
 * Completion is the only constant that is not an error.
 */
public enum MediaStatus {
    Error_Server, Error_Network, Error_Unsupported, Error_Unknown, Error_HardWare, Completion
}
