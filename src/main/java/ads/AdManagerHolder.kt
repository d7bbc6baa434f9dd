package ads

object AdManagerHolder {
    val adLoader = ContainerAdLoader()
    val setupAd = ContainerAdLoader()
    val unlockAd = ContainerAdLoader()
}
