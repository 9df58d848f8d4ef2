package com.vellafen.wupin.utils.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One album: its folder name and the paths of its pictures.
 */
public class FileTraversal {

    public String filename;
    public List<String> filecontent = new ArrayList<>();
}
