// Stands in for the picture picker library's CameraOpenException (net.soulwolf.image.picturelib,
// not served here): the camera could not be opened for a pick.
package net.soulwolf.image.picturelib.exception;

public class CameraOpenException extends Exception {
}
