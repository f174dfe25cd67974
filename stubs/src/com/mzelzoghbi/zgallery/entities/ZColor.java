// Stand-in for the ZGallery library's ZColor (com.mzelzoghbi:zgallery), which no package registry
// serves. Gallery background colours.
package com.mzelzoghbi.zgallery.entities;

public enum ZColor {
    WHITE,
    BLACK
}
