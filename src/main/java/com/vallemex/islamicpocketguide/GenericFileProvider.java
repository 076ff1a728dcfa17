/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.vallemex.islamicpocketguide;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
