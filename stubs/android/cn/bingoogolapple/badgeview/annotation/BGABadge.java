// Stand-in for BGABadgeView's annotation; its generated classes are the stand-ins in cn.bingoogolapple.badgeview.
package cn.bingoogolapple.badgeview.annotation;

public @interface BGABadge {
    Class<?>[] value();
}
