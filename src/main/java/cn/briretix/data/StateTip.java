package cn.briretix.data;

/**
 * A status tip for the class screen.
 */
public class StateTip {
}
