/*
 * Declares an empty class with no fields or methods.
 */
package com.talroto.sdk.gamesdk.model.login;

public class SIMLoginDataConfig{
}
