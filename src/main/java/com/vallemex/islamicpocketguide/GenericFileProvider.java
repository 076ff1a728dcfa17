package com.vallemex.islamicpocketguide;

import provider.FileUriProvider;

public class GenericFileProvider extends FileUriProvider {

}
