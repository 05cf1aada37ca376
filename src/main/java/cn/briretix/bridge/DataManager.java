package cn.briretix.bridge;

/**
 * Class-state store of a live class (its lock is shared with SubjectManager).
 */
public class DataManager {
}
